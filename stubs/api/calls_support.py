"""Support-us calls of the stub server: the donor's profile (read and update, by e-mail) and the
transaction statuses that the payment screens report."""
from calls_signin import find_user
from store import STORE, load

STORE['profiles'] = load('profiles.json')
STORE['transactions'] = []
FIELDS = ('firstname', 'lastname', 'email', 'phone', 'partner_code', 'address_line1', 'address_line2',
          'city', 'state', 'pincode')


def profile_details(form):
    """The stored profile, else a registered user's sign-up fields with the rest blank."""
    email = form.get('email', '').lower()
    user = find_user('email', email)
    profile = STORE['profiles'].get(email) or user and {k: user.get(k, '') for k in FIELDS}
    return [profile] if profile else []


def profile_update(form):
    email = form.get('email', '').lower()
    if not email:
        return 'false'
    STORE['profiles'][email] = {k: form.get(k, '') for k in FIELDS}
    return 'true'


def update_transaction_status(form):
    STORE['transactions'].append({k: form.get(k, '') for k in
                                  ('jc_transaction_id', 'transaction_id', 'transaction_status')})
    return 'true'


CALLS = {'profile_details': profile_details, 'profile_update': profile_update,
         'update_transaction_status': update_transaction_status}
