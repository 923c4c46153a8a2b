"""Sign-in calls of the stub server: login, registration with a one-time code, password reset."""
import os, random

from store import RUN, STORE


def find_user(key, value):
    return next((u for u in STORE['users'] if u.get(key, '').lower() == value.lower()), None)


def login(form):
    user = find_user('email', form.get('email', ''))
    if user is None or user['password'] != form.get('password'):
        return 'false'
    return [{k: v for k, v in user.items() if k != 'password'}]


def validate_email(form):
    return 'true' if find_user('email', form.get('email', '')) else 'false'


def register(form):
    if find_user('email', form.get('email', '')):
        return 'false'
    user = {k: form.get(k, '') for k in ('firstname', 'lastname', 'email', 'phone', 'password')}
    STORE['users'].append(user)
    code = '%04d' % random.randint(0, 9999)
    STORE['otps'][user['phone']] = code
    os.makedirs(os.path.join(RUN, 'sms'), exist_ok=True)
    with open(os.path.join(RUN, 'sms', user['phone'] + '.txt'), 'w') as f:
        f.write('Your OTP is: ' + code)
    return 'true'


def validate_otp(form):
    phone = form.get('phone', '')
    if not phone or STORE['otps'].get(phone) != form.get('otp'):
        return 'false'
    del STORE['otps'][phone]
    return 'true'


def reset_password(form):
    user = find_user('email', form.get('email', ''))
    if user is None or not form.get('password'):
        return 'false'
    user['password'] = form['password']
    return 'true'


CALLS = {'login': login, 'validate_email': validate_email, 'register': register,
         'validate_otp': validate_otp, 'reset_password': reset_password}
